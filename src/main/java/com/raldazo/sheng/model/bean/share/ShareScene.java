/*
 * Carries one scene's name and index as strings inside a room; ShareData parses sceneIndex as a
 * decimal integer to get the scene id.
 */
package com.raldazo.sheng.model.bean.share;

import java.io.Serializable;

public class ShareScene implements Serializable{

    public ShareScene() {}

    private String sceneName;
    /**
     * Must hold a decimal integer, or Integer.parseInt in ShareData throws.
     */
    private String sceneIndex;



    public String getSceneIndex() {
        return sceneIndex;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneIndex(String sceneIndex) {
        this.sceneIndex = sceneIndex;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public ShareScene(String SceneName, String SceneIndex){
        this.sceneName = SceneName;
        this.sceneIndex = SceneIndex;
    }
}
