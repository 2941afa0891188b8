/*
 * Gives the file-list entry type of ResponseFileListBody its own name and adds no members.
 */
package com.Player.web.response;

public class CloudFiles extends ResponseFileListBody.FileListBean {
}
