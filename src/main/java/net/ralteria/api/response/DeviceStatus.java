/*
 * Device states as read from JSON through DeviceStatusDeserializer. Each constant overrides
 * getName to return the int resource id from R.string for its display text rather than the text
 * itself.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import net.ralteria.R;
import net.ralteria.api.deserializer.DeviceStatusDeserializer;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = DeviceStatusDeserializer.class)
public enum DeviceStatus {
    UNKNOWN {
        @Override
        public int getName() {
            return R.string.statusUnknown;
        }
    },
    DISABLED {
        @Override
        public int getName() {
            return R.string.statusDisabled;
        }
    },
    INACTIVE {
        @Override
        public int getName() {
            return R.string.statusInactive;
        }
    },
    MINING {
        @Override
        public int getName() {
            return R.string.statusMining;
        }
    },
    BENCHMARKING {
        @Override
        public int getName() {
            return R.string.statusBenchmarking;
        }
    },
    ERROR {
        @Override
        public int getName() {
            return R.string.statusError;
        }
    },
    PENDING {
        @Override
        public int getName() {
            return R.string.statusPending;
        }
    },
    OFFLINE {
        @Override
        public int getName() {
            return R.string.statusOffline;
        }
    };

    /**
     * Abstract, so every constant needs its own body; a new constant without one fails to compile.
     * Callers receive an id to look up, not a string.
     */
    public abstract int getName();
}
