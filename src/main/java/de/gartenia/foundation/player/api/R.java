package de.gartenia.foundation.player.api;

public final class R {
  private R() {
  }
}
