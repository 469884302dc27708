/*
 * Three-state enum whose constants carry no fields or behavior of their own.
 */
package com.galmeto.meshow.room;

enum AddStatus {
    NONE, HASADD, NOADD
}
