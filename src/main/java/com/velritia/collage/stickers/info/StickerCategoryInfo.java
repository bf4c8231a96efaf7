package com.velritia.collage.stickers.info;

import java.util.ArrayList;

public class StickerCategoryInfo {

    public int listId;
    public String listIcon;
    public boolean isVip;
    public boolean needReviewing;
    public ArrayList<StickerInfo> listArray = new ArrayList<>();
}
