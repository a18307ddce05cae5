package com.dormetec.Dormetec.enums.design;

public enum DesignFromEnum {
    FROM_EDIT_ANI,              //从编辑
    FROM_GALLERY_EDIT,          //从作品编辑
    FROM_CHAT,                  //从即时通讯进
    FROM_HOT,                   //从热门状态编辑
    FROM_FILL_GAME,             //填色小游戏
}
