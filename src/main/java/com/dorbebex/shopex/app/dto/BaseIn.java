/*
 * Empty marker base that each input class in these files extends, which makes all of them
 * Serializable.
 */
package com.dorbebex.shopex.app.dto;

import java.io.Serializable;

public class BaseIn implements Serializable {
}
