/*
 * Gives the file-info entry of a file list its own name and adds no members.
 */
package com.Player.web.response;

import java.io.Serializable;

public class FileInfos extends ResponseFileListBody.FileListBean.FileInfoBean implements Serializable {
}
