/*
 * Per-scene settings holder: a crosshair, a scene shortcut, random-offset settings, a
 * scroll-to-swipe flag, the scene's list of mappings and an Info block. Each has a default set at
 * field creation.
 */
package com.daldevan.base.mapping;

import com.daldevan.base.mapping.key.Info;

import java.util.ArrayList;
import java.util.List;

public class SceneData {

    // 版本号
    public String getMinVersion() {
        return "0.3.130";
    }

    public static final String DEFAULT_SCENE_NAME = "Scene";


    public CrosshairData crosshair = new CrosshairData();
    public boolean isDefault = false;
    public Shortcut shortcut = new Shortcut();
    public String sceneName = "";
    public String sceneDescription = "";
    public boolean enableRandomOffset = false;
    public float randomOffset = 0.5f;
    public boolean enableMouseScrollToSwipe = true;
    /**
     * The elements are polymorphic MappingData, and the mappingType tag written by
     * MappingSerializer is what restores each element's concrete class.
     */
    public List<MappingData> mappings = new ArrayList<>();
    public Info info = new Info();
    public boolean hideInfo = false;
}
