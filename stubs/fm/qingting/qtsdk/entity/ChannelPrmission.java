// Stand-in for the QingTing SDK's ChannelPrmission: what the user may play of a channel; the app reads none of its fields.
package fm.qingting.qtsdk.entity;

public class ChannelPrmission {
}
