/*
 * Three entry-point constants, each described by its trailing comment.
 */
package com.dormetec.Dormetec.enums.ani;

public enum AnimationEnum {
    FROM_DESIGN_ENUM,//自定义编辑工具入口进入的
    FROM_GALLERY_EDIT_ANI,//从作品库进入
    FROM_HOT_ANI//从热门列表进入
}
