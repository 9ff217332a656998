/*
 * Groups the contracts of the registration screen. They are the presenter the view calls into, the
 * view that the presenter drives through error, progress and result calls, a model with a single
 * sign-up call, and the listener through which the network layer reports back.
 */
package belmevik.live.game.sports.register;

import belmevik.live.game.sports.BasePresenter;
import belmevik.live.game.sports.BaseView;

public class RegisterContract {

    public interface RegisterPresenter extends BasePresenter {
        boolean isPermissionGiven();
        void onNextClick();
        void checkPermission();
    }

    public interface RegisterView extends BaseView<BasePresenter> {
        void init();
        void onNextClick();
        void showErrorName(boolean show);
        void showErrorNumber(boolean show);
        void showDefaultEmailId();
        void showErrorEmail(boolean show);
        void showProgress();
        void dismissProgress();
        void onSuccess();
        void onFailure();
        void showPermissionDialog() ;
        void showAutoStartDialog() ;
        void showAdDialog();
    }

    interface RegisterModel {
        void performSignUp();
            }

    /**
     * RegisterPresenter implements this listener, and RegisterModel invokes it when the sign-up
     * call finishes.
     */
    public interface RegistrationResponseListener {
        void onSuccess(String response);

        void onFailure(String s, int i);

        void onNetworkFailure();

        void onKeyNotFound();
    }

}
