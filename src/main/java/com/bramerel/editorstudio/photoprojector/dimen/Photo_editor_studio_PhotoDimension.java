/*
 * Builds the shared static list of fifteen models, each made from four integer values, in a fixed
 * order.
 */
package com.bramerel.editorstudio.photoprojector.dimen;

import java.util.ArrayList;

public class Photo_editor_studio_PhotoDimension {
    /**
     * Static and replaced by a new list on each construction, so readers see the entries from the
     * latest instance. The list stays null until an instance is created.
     */
    public static ArrayList<Photo_editor_studio_Model> photo_editor_studio_Models;

    public Photo_editor_studio_PhotoDimension(){
        photo_editor_studio_Models = new ArrayList<>();
        // The list index is each entry's position. Entries 8 and 13 hold the same values, and so
        // do entries 9 and 14, counting from 0.
        photo_editor_studio_Models.add(new Photo_editor_studio_Model(60, 180, 20, 50));
        photo_editor_studio_Models.add(new Photo_editor_studio_Model(120, 50, 130, 130));
        photo_editor_studio_Models.add(new Photo_editor_studio_Model(20, 140, 10, 130));
        photo_editor_studio_Models.add(new Photo_editor_studio_Model(100, 100, 0, 130));
        photo_editor_studio_Models.add(new Photo_editor_studio_Model(40, 120, 50, 20));
        photo_editor_studio_Models.add(new Photo_editor_studio_Model(40, 120, 100, 130));
        photo_editor_studio_Models.add(new Photo_editor_studio_Model(20, 90, 0, 130));
        photo_editor_studio_Models.add(new Photo_editor_studio_Model(100, 100, 30, 130));
        photo_editor_studio_Models.add(new Photo_editor_studio_Model(20, 150, 80, 130));
        photo_editor_studio_Models.add(new Photo_editor_studio_Model(40, 200, 70, 80));
        photo_editor_studio_Models.add(new Photo_editor_studio_Model(90, 50, 100, 190));
        photo_editor_studio_Models.add(new Photo_editor_studio_Model(200, 80, 140, 230));
        photo_editor_studio_Models.add(new Photo_editor_studio_Model(150, 180, 30, 130));
        photo_editor_studio_Models.add(new Photo_editor_studio_Model(20, 150, 80, 130));
        photo_editor_studio_Models.add(new Photo_editor_studio_Model(40, 200, 70, 80));
    }


}
