/*
 * Stand-in for Simple Facebook (a sign-in service): a post for the user's wall.
 */
package com.sromku.simple.fb.entities;

public class Feed {

    private final String message;

    private Feed(Builder builder) {
        message = builder.message;
    }

    public String getMessage() {
        return message;
    }

    public static class Builder {

        private String message;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Feed build() {
            return new Feed(this);
        }
    }
}
