/*
 * Contract for presenters: one start() call that begins their work.
 */
package belmevik.live.game.sports;

public interface BasePresenter {

    void start();
}
