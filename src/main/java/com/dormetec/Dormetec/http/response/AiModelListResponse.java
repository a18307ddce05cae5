/*
 * Holds a list of model entries alongside whatever BaseResponseJson carries. Each entry pairs an
 * image id and a name with a single model id and an array of model ids, all set and read through
 * plain accessors.
 */
package com.dormetec.Dormetec.http.response;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class AiModelListResponse extends BaseResponseJson {
    /**
     * Stays null until setData is called, so readers should handle null as well as an empty list.
     */
    private List<AiModelJson> data;

    public List<AiModelJson> getData() {
        return data;
    }

    public void setData(List<AiModelJson> data) {
        this.data = data;
    }

    public static class AiModelJson {
        private String imageId;
        private int modelId;
        /**
         * The setter stores and the getter returns this same array reference, so a change made
         * through either is seen by every holder.
         */
        private int[] modelIdList;
        private String name;

        public String getImageId() {
            return imageId;
        }

        public int getModelId() {
            return modelId;
        }

        public int[] getModelIdList() {
            return modelIdList;
        }

        public String getName() {
            return name;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public void setModelId(int modelId) {
            this.modelId = modelId;
        }

        public void setModelIdList(int[] modelIdList) {
            this.modelIdList = modelIdList;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
