/*
 * Four constants used as identifiers for kinds of engine work.
 */
package com.zallano.engine.work

enum class WorkId {
  SYNC,
  GC,
  PUSH_ADD,
  PUSH_REMOVE;
}
