// Stand-in for the QingTing SDK's Podcaster: a podcaster; the app reads none of its fields.
package fm.qingting.qtsdk.entity;

public class Podcaster {
}
