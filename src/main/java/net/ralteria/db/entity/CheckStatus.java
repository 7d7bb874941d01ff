/*
 * Maps each check state to a color resource and a string resource for display, and converts
 * between states and their ordinal integers so a status can be kept as a number.
 */
package net.ralteria.db.entity;

import net.ralteria.R;

public enum CheckStatus {
    FETCHING_DATA {
        @Override
        public int getColor() {
            return R.color.colorRed;
        }

        @Override
        public int getLocalizedMessage() {
            return R.string.checkStatusFetchingData;
        }
    },
    DATA_FETCHED {
        @Override
        public int getColor() {
            return R.color.colorRed;
        }

        @Override
        public int getLocalizedMessage() {
            return R.string.checkStatusDataFetched;
        }
    },
    ERROR {
        @Override
        public int getColor() {
            return R.color.colorRed;
        }

        @Override
        public int getLocalizedMessage() {
            return R.string.checkStatusError;
        }
    },
    COMPLETE {
        @Override
        public int getColor() {
            return R.color.colorGreen;
        }

        @Override
        public int getLocalizedMessage() {
            return R.string.checkStatusComplete;
        }
    },
    NOTIFICATION_PUSHED {
        @Override
        public int getColor() {
            return R.color.colorYellow;
        }

        @Override
        public int getLocalizedMessage() {
            return R.string.checkStatusNotificationPushed;
        }
    };

    /**
     * Looks up by position in declaration order, so 0 is FETCHING_DATA and 4 is
     * NOTIFICATION_PUSHED; an index outside 0..4 throws ArrayIndexOutOfBoundsException, and a null
     * throws NullPointerException on unboxing.
     */
    public static CheckStatus getCheckStatus(Integer ordinal) {
        return CheckStatus.values()[ordinal];
    }

    /**
     * Inverse of getCheckStatus; because stored integers are ordinals, inserting or reordering
     * constants changes what existing numbers decode to.
     */
    public static Integer getCheckStatusInt(CheckStatus checkStatus) {
        return checkStatus.ordinal();
    }

    public abstract int getColor();

    public abstract int getLocalizedMessage();
}
