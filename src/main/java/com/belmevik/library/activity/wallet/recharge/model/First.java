/*
 * Gson-mapped value object for one redemption option: an int denomination and boxed game count and
 * redemption type, each bound to the JSON key of the same name and read through plain getters and
 * setters.
 */
package com.belmevik.library.activity.wallet.recharge.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class First {
        /**
         * A primitive int, so if the JSON has no denomination key the field keeps Java's default
         * of 0 rather than null.
         */
        @SerializedName("denomination")
        @Expose
        private int denomination;
        /**
         * Boxed Long like redemptionType, so a missing key leaves null and unboxing without a
         * check throws.
         */
        @SerializedName("gameCount")
        @Expose
        private Long gameCount;
        @SerializedName("redemptionType")
        @Expose
        private Long redemptionType;

        public int getDenomination() {
            return denomination;
        }

        public void setDenomination(int denomination) {
            this.denomination = denomination;
        }

        public Long getGameCount() {
            return gameCount;
        }

        public void setGameCount(Long gameCount) {
            this.gameCount = gameCount;
        }

        public Long getRedemptionType() {
            return redemptionType;
        }

        public void setRedemptionType(Long redemptionType) {
            this.redemptionType = redemptionType;
        }

        @Override
        public String toString() {
            return "First{" +
                    "denomination='" + denomination + '\'' +
                    ", gameCount=" + gameCount +
                    ", redemptionType=" + redemptionType +
                    '}';
        }
    }
