package app.vsg3.com.hsgame.presenter;

/**
 * Presenter contract. start() begins the presenter's work, and the caller chooses when to call it.
 */
public interface Presenter {

    void start();
}
