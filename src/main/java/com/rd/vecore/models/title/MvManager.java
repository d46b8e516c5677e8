/*
 * Shared eager singleton that fills project and clip names from a package folder's path.
 */
package com.rd.vecore.models.title;

import java.io.File;

/**
 * Loads unpacked MV packages. The package's templates are drawn by the native engine; this loader
 * binds the folder, id and name of a clip to its project.
 */
public class MvManager {
    private static final MvManager instance = new MvManager();

    public static MvManager getInstance() {
        return instance;
    }

    /**
     * Overwrites the project's folder and name on each call; the clip gets the full path as its id
     * and the last segment as its name, so /a/b/rain gives rain.
     */
    public void loadClip(MvProject project, MvClip clip, String path) {
        File dir = new File(path);
        project.setDir(path);
        project.setName(dir.getName());
        clip.setIdString(path);
        clip.setName(dir.getName());
        clip.setProject(project);
    }

    public void loadProject(MvProject project, String dir) {
        // Fills the name only when none is set; dir itself is not stored.
        if (project.getName() == null) {
            project.setName(new File(dir).getName());
        }
    }
}
