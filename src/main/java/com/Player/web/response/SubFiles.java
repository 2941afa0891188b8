/*
 * Gives the sub-file entry of a file list its own name and adds no members.
 */
package com.Player.web.response;

import java.io.Serializable;

public class SubFiles extends ResponseFileListBody.FileListBean.SubFilesBean implements Serializable {
}
