// Stand-in for the QingTing SDK's QTOrderEntity: a purchase of the user; the app reads none of its fields.
package fm.qingting.qtsdk.entity;

public class QTOrderEntity {
}
