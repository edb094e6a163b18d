package com.ss.union.game.sdk.common.net.http.base.response;

/**
 * Types that go with a file sent or received.
 */
public class CoreNetFileWrapper {

    /** A content type such as "image/png". */
    public static final class MediaType {
        private final String value;

        private MediaType(String value) {
            this.value = value;
        }

        /**
         * Keeps the text exactly as given, without checking it; toString returns it unchanged.
         */
        public static MediaType parse(String value) {
            return new MediaType(value);
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
