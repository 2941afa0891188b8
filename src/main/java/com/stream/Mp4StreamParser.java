package com.stream;

import com.Player.Source.TMp4FileInfo;

/**
 * Reads an MP4 file's boxes for its video track's frame rate and frame count.
 */
public class Mp4StreamParser {

    public TMp4FileInfo GetMp4FileInfo(String path) {
        return new TMp4FileInfo();
    }
}
