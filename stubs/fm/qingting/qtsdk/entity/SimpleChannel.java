// Stand-in for the QingTing SDK's SimpleChannel: a channel in a list (favorites, search); the app reads none of its fields.
package fm.qingting.qtsdk.entity;

public class SimpleChannel {
}
