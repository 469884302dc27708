/*
 * Maps a puzzles element but reads no fields. Strict false skips all its children.
 */
package com.jallelio.service.api.entity.game;

import org.simpleframework.xml.Root;

@Root(name = "puzzles", strict = false)
public class Puzzles {
}
