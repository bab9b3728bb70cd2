/*
 * Checked BaseException subtype whose only state is the detail message passed in.
 */
package com.lorsanex.common.exception;

 public class CredentialsException extends BaseException {

        private static final long serialVersionUID = 1L;


        public CredentialsException(String detailMessage) {
            super(detailMessage);
        }
    }
