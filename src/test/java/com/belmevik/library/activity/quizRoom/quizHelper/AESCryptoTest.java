package com.belmevik.library.activity.quizRoom.quizHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.belmevik.library.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The literal-key encryption that registration, OTP and the quiz data rest on. */
@RunWith(AppTestRunner.class)
public class AESCryptoTest {

    @Test
    public void literalKeyRoundTripAndShortKeyRefused() throws Exception {
        String cipher = AESCrypto.encryptPlainText("{\"mobile\":\"9876543210\"}", "register api key");
        assertNotEquals("{\"mobile\":\"9876543210\"}", cipher);
        assertEquals("{\"mobile\":\"9876543210\"}", AESCrypto.decryptPlainTextno("register api key", cipher));
        // a key over 16 bytes is cut to the 16 chars before its last one, so both sides agree
        assertEquals("E_ENCRYPTION_KEY", CheckKeyUtil.checkKey("<SCORE_ENCRYPTION_KEY>"));
        try {
            AESCrypto.encryptPlainText("x", "short");
            fail("a key under 16 bytes gives no cipher");
        } catch (Exception expected) {
            // the callers leave the field empty then
        }
    }
}
