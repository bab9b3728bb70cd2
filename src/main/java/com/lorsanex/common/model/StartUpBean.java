/*
 * Read-only holder of the startup answer, nested as code, then data, then update. Fields are
 * filled only by reflection, so a caller must null-check getData() and getUpdate() before reading
 * any update field.
 */
package com.lorsanex.common.model;

/**
 * Startup message: code "200" means ok, and data.update describes the newest version.
 */
public class StartUpBean {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Update update;

        public Update getUpdate() {
            return update;
        }
    }

    public static class Update {
        /**
         * Kept as text, so comparing it with a numeric version code needs parsing first.
         */
        private String verCode;
        /**
         * "1" means the update is forced.
         */
        private String forceupdate;
        private String updateMessage;
        private String versionUrl;

        public String getVerCode() {
            return verCode;
        }

        public String getForceupdate() {
            return forceupdate;
        }

        public String getUpdateMessage() {
            return updateMessage;
        }

        public String getVersionUrl() {
            return versionUrl;
        }
    }
}
