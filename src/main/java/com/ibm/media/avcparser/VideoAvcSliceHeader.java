/*
 * Holds the leading fields of an H.264 slice header in package-visible fields; resetFileds zeroes
 * all four for reuse.
 */
package com.ibm.media.avcparser;

public class VideoAvcSliceHeader {
    
    int  first_mb_in_slice;
    int  slice_type;
    int  pic_parameter_set_id;
    int  frame_num;

    public VideoAvcSliceHeader() { } // default constructor


    public void resetFileds() {
        first_mb_in_slice      = 0;
        slice_type             = 0;
        pic_parameter_set_id   = 0;
        frame_num              = 0;
    }
}
