/*
 * Single-method callback that receives a file path when a save completes.
 */
package com.branevia.record;

public interface SaveRecordListener {

    void saveSuc(String filePath);

}
