package com.bramerel.editorstudio.photoprojector.dimen;

/**
 * Positions, in dp, of a frame's two photos: left and top of the first, then of the second.
 */
public class Photo_editor_studio_Model {
    public int left1;
    public int top1;
    public int left2;
    public int top2;

    public Photo_editor_studio_Model(int left1, int top1, int left2, int top2) {
        this.left1 = left1;
        this.top1 = top1;
        this.left2 = left2;
        this.top2 = top2;
    }
}
