// Stand-in for the QingTing SDK's ChannelAttributes: an attribute of a channel; the app reads none of its fields.
package fm.qingting.qtsdk.entity;

public class ChannelAttributes {
}
