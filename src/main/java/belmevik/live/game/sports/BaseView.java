/*
 * Contract that lets a view receive its presenter of type T.
 */
package belmevik.live.game.sports;

public interface BaseView<T> {

    void setPresenter(T presenter);

}
