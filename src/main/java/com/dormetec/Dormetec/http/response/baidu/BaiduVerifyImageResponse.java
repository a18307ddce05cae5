/*
 * Holds the result of an image check: a conclusion type, an error code and a list of BaiduData
 * entries, each carrying a type and subtype integer. Field names follow the JSON keys directly,
 * including the snake_case error_code.
 */
package com.dormetec.Dormetec.http.response.baidu;

import java.util.List;

public class BaiduVerifyImageResponse {

    private int conclusionType;
    private int error_code;
    private List<BaiduData> data;

    public int getConclusionType() {
        return conclusionType;
    }

    public List<BaiduData> getData() {
        return data;
    }

    public int getError_code() {
        return error_code;
    }

    public void setConclusionType(int conclusionType) {
        this.conclusionType = conclusionType;
    }

    public void setData(List<BaiduData> data) {
        this.data = data;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    /**
     * BaiduData is declared without static, so each instance needs an enclosing
     * BaiduVerifyImageResponse to be created.
     */
    public class BaiduData {

        private int subType;
        private int type;

        public int getSubType() {
            return subType;
        }

        public int getType() {
            return type;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
