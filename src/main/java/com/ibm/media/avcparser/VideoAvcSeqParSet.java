/*
 * Holds values of an H.264 sequence parameter set in package-visible fields with no accessors;
 * resetFileds returns an instance to all zeros and false so it can be reused.
 */
package com.ibm.media.avcparser;

public class VideoAvcSeqParSet {

    int  profile_idc;
    int  level_idc;
    int  seq_parameter_set_id;
    int  log2_max_frame_num_minus4;
    int  pic_order_cnt_type;
    int  log2_max_pic_order_cnt_lsb_minus4;
    int  num_ref_frames;
    boolean gaps_in_frame_num_value_allowed_flag;
    /**
     * Width in 16-pixel macroblocks minus one, as in H.264: a 1920-pixel-wide picture is 120
     * macroblocks, stored as 119.
     */
    int  pic_width_in_mbs_minus1;
    int  pic_height_in_map_units_minus1;
    boolean frame_mbs_only_flag;

    public VideoAvcSeqParSet() { }  // default constructor

    public void resetFileds() {  // basically, memset it all to zero.
        profile_idc                             = 0;
        level_idc                               = 0;
        seq_parameter_set_id                    = 0;
        log2_max_frame_num_minus4               = 0;
        pic_order_cnt_type                      = 0;
        log2_max_pic_order_cnt_lsb_minus4       = 0;
        num_ref_frames                          = 0;
        gaps_in_frame_num_value_allowed_flag    = false;
        pic_width_in_mbs_minus1                 = 0;
        pic_height_in_map_units_minus1          = 0;
        frame_mbs_only_flag                     = false;
    }

}
