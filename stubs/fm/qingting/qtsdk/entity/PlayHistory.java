// Stand-in for the QingTing SDK's PlayHistory: a channel the user played; the app reads none of its fields.
package fm.qingting.qtsdk.entity;

public class PlayHistory {
}
