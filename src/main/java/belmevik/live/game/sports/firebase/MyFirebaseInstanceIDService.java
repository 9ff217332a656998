/*
 * Holds only a log tag named after the class and has no behavior.
 */
package belmevik.live.game.sports.firebase;

public class MyFirebaseInstanceIDService
{

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();
}
