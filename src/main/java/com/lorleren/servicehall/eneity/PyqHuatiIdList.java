/*
 * Serializable holder of three lists of topic class ids with gg, tc and tx prefixes. Each list is
 * filled and read through its own setter and getter.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;
import java.util.List;

/**
 * 话题分类ID列表
 * 
 * 
 */

public class PyqHuatiIdList implements Serializable {
    private static final long serialVersionUID = -8699474316169615566L;

        /**
         * Each list is null until its setter runs, so iterating a list before then throws
         * NullPointerException.
         */
        private List<Integer> gg_topicclassidlist;
        private List<Integer> tc_topicclassidlist;
        private List<Integer> tx_topicclassidlist;

        /**
         * Getters hand out the stored list itself, so changes made through the returned list show
         * up on this object.
         */
        public List<Integer> getTx_topicclassidlist() {
                return tx_topicclassidlist;
        }

        public void setTx_topicclassidlist(List<Integer> tx_topicclassidlist) {
                this.tx_topicclassidlist = tx_topicclassidlist;
        }

        public List<Integer> getTc_topicclassidlist() {
                return tc_topicclassidlist;
        }

        public void setTc_topicclassidlist(List<Integer> tc_topicclassidlist) {
                this.tc_topicclassidlist = tc_topicclassidlist;
        }

        public List<Integer> getGg_topicclassidlist() {
                return gg_topicclassidlist;
        }

        public void setGg_topicclassidlist(List<Integer> gg_topicclassidlist) {
                this.gg_topicclassidlist = gg_topicclassidlist;
        }

}
