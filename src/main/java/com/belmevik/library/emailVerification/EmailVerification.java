package com.belmevik.library.emailVerification;

/**
 * Groups the interface of the helper that sends the verification mail and keeps the user's
 * email-verified flag.
 */
public class EmailVerification {

    public interface EmailVerificationContract {
        void initComponent();

        void sendEmailVerificationMailToUser();

        boolean isUserEmailVerified();

        void userEmailVerifiedFromServer();

        void isUserEmailVerified(boolean isUserEmailVerified);
    }
}
