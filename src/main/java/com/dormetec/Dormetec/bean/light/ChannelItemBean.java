/*
 * Holds a channel's numeric id and name, both fixed at construction, plus a check flag that starts
 * false and can be toggled.
 */
package com.dormetec.Dormetec.bean.light;

public class ChannelItemBean {
   private int channelId;
   private String ChannelName;
   /**
    * Only this flag has a setter; id and name cannot change after construction.
    */
   private boolean isChcek;

   public ChannelItemBean(int channelId, String channelName) {
      this.channelId = channelId;
      this.ChannelName = channelName;
   }

   public int getChannelId() {
      return this.channelId;
   }

   public String getChannelName() {
      return this.ChannelName;
   }

   public boolean isChcek() {
      return this.isChcek;
   }

   public void setChcek(boolean isChcek) {
      this.isChcek = isChcek;
   }
}
