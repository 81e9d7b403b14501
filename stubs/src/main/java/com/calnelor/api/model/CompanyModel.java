// Stand-in for the com.calnelor company API model: only the request beans the callers use.
package com.calnelor.api.model;

public class CompanyModel {

    public static class Request {

        public static class Query {
            private String[] sheets;

            public String[] getSheets() {
                return sheets;
            }

            public void setSheets(String[] sheets) {
                this.sheets = sheets;
            }
        }

        public static class Save {
            public Save() {
            }
        }
    }
}
