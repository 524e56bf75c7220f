package de.cyletra.player.core.model;

public final class R
{
  private R() {}
}
