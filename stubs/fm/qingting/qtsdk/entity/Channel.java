// Stand-in for the QingTing SDK's Channel: an on-demand channel; the app reads none of its fields.
package fm.qingting.qtsdk.entity;

public class Channel {
}
