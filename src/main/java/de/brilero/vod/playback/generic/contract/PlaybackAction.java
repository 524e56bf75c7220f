package de.brilero.vod.playback.generic.contract;

/**
 *
 * Enumerates all actions that can happen on the playback
 */
public enum PlaybackAction {

    /**
     * Represents a request to start any type of media
     */
    Start {
        // Start, Inactivate and Stop cancel every other pending action, including another one of
        // the same kind.
        @Override
        public PlaybackRelation relate ( PlaybackAction other ) {
            return PlaybackRelation.CancelOther;
        }
    },

    /**
     * Represents a request to select another media of the same type
     */
    Select {
        @Override
        public PlaybackRelation relate ( PlaybackAction other ) {
            // Only a second Select is superseded. Select has no relation to any playback action.
            switch (other) {
                case Select:
                    return PlaybackRelation.CancelOther;

                default:
                    return PlaybackRelation.None;
            }
        }
    },

    /**
     * Represents a request to pause any type of media
     */
    Pause {
        @Override
        public PlaybackRelation relate ( PlaybackAction other ) {
            // Pause and Resume cancel each other completely. A pending trick-play action is
            // dropped.
            switch (other) {
                case Pause:
                case Rewind:
                case FastForward:
                    return PlaybackRelation.CancelOther;

                case Resume:
                    return PlaybackRelation.CancelBoth;

                default:
                    return PlaybackRelation.None;
            }
        }
    },

    /**
     * Represents a request to resume any type of media
     */
    Resume {
        @Override
        public PlaybackRelation relate ( PlaybackAction other ) {
            switch (other) {
                case Resume:
                case Rewind:
                case FastForward:
                    return PlaybackRelation.CancelOther;

                case Pause:
                    return PlaybackRelation.CancelBoth;

                default:
                    return PlaybackRelation.None;
            }
        }
    },

    /**
     * Represents a request to fast forward any type of media
     */
    FastForward {
        @Override
        public PlaybackRelation relate ( PlaybackAction other ) {
            // Relations are not symmetric. Resume cancels FastForward, but FastForward returns
            // None for Resume. Consecutive fast-forwards are merged rather than replaced.
            switch (other) {
                case FastForward:
                    return PlaybackRelation.Cumulate;

                case Pause:
                case Rewind:
                    return PlaybackRelation.CancelOther;

                default:
                    return PlaybackRelation.None;
            }
        }
    },

    /**
     * Represents a request to rewind any type of media
     */
    Rewind {
        @Override
        public PlaybackRelation relate ( PlaybackAction other ) {
            switch (other) {
                case Rewind:
                    return PlaybackRelation.Cumulate;

                case Pause:
                case FastForward:
                    return PlaybackRelation.CancelOther;

                default:
                    return PlaybackRelation.None;
            }
        }
    },

    /**
     * Represents a request to jump a fixed amount within any type of media
     */
    Jump {
        @Override
        public PlaybackRelation relate ( PlaybackAction other ) {
            // Consecutive jumps are merged. A pending Pause is cancelled, while Pause itself
            // returns None for Jump.
            switch (other) {
                case Jump:
                    return PlaybackRelation.Cumulate;

                case Pause:
                    return PlaybackRelation.CancelOther;

                default:
                    return PlaybackRelation.None;
            }
        }
    },

    /**
     * Represents a request to switch from an active to an inactive state
     */
    Inactivate {
        @Override
        public PlaybackRelation relate ( PlaybackAction other ) {
            return PlaybackRelation.CancelOther;
        }
    },

    /**
     * Represents a request to stop any type of media
     */
    Stop {
        @Override
        public PlaybackRelation relate ( PlaybackAction other ) {
            return PlaybackRelation.CancelOther;
        }
    },

    /**
     * Represents a request to release the playback
     */
    Release {
        @Override
        public PlaybackRelation relate ( PlaybackAction other ) {
            // Release cancels everything except a Stop, which is left to run.
            switch ( other ) {
                case Stop:
                    return PlaybackRelation.None;

                default:
                    return PlaybackRelation.CancelOther;
            }
        }
    },

    /**
     * Represents a request to put the playback into a logical blank state,
     * optionally initialized but semantically released
     */
    Blank {
        @Override
        public PlaybackRelation relate ( PlaybackAction other ) {
            // Blank and Scale only supersede a duplicate of themselves.
            switch ( other ) {
                case Blank:
                    return PlaybackRelation.CancelOther;

                default:
                    return PlaybackRelation.None;
            }
        }
    },

    /**
     * Represents a request to scale the playback view
     */
    Scale {
        @Override
        public PlaybackRelation relate ( PlaybackAction other ) {
            switch ( other ) {
                case Scale:
                    return PlaybackRelation.CancelOther;

                default:
                    return PlaybackRelation.None;
            }
        }
    };

    /**
     * Gives a relation, i.e. what action should take precedence when this action is already waiting and a different one arrives
     *
     * @param other  The other action that wants to get dispatched
     *
     * @return  A playback relation defining the dispatch handling
     */
    public abstract PlaybackRelation relate ( PlaybackAction other );

}
