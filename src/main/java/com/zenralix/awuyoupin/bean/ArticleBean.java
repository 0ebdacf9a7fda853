package com.zenralix.awuyoupin.bean;

/**
 *文章类型
 */
public class ArticleBean {

}
