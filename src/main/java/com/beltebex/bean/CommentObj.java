/*
 * Serializable type with no state beyond its version constant.
 */
package com.beltebex.bean;

import java.io.Serializable;

public class CommentObj implements Serializable {

	private static final long serialVersionUID = 1L;
}
