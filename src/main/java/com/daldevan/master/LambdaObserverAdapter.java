package com.daldevan.master;

import androidx.lifecycle.Observer;

/**
 * Wraps a one-argument function as a LiveData Observer. Every kind behaves the same way.
 */
public final class LambdaObserverAdapter implements Observer, U5.f_2 {
    public final int kind;
    public final U5.k_2 function;

    /**
     * Each kind stores the function the same way. Kind 0 is handled by default.
     */
    public LambdaObserverAdapter(T5.l function1, int i) {
        this.kind = i;
        switch (i) {
            case 1:
                this.function = (U5.k_2) function1;
                return;
            case 2:
                this.function = (U5.k_2) function1;
                return;
            case 3:
                this.function = (U5.k_2) function1;
                return;
            case 4:
                this.function = (U5.k_2) function1;
                return;
            case 5:
                this.function = (U5.k_2) function1;
                return;
            case 6:
                this.function = (U5.k_2) function1;
                return;
            default:
                this.function = (U5.k_2) function1;
                return;
        }
    }

    @Override
    public final T5.l a() {
        switch (this.kind) {
            case 0:
                return (T5.l) this.function;
            case 1:
                return (T5.l) this.function;
            case 2:
                return (T5.l) this.function;
            case 3:
                return (T5.l) this.function;
            case 4:
                return (T5.l) this.function;
            case 5:
                return (T5.l) this.function;
            default:
                return (T5.l) this.function;
        }
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                ((T5.l) this.function).invoke(obj);
                return;
            case 1:
                ((T5.l) this.function).invoke(obj);
                return;
            case 2:
                ((T5.l) this.function).invoke(obj);
                return;
            case 3:
                ((T5.l) this.function).invoke(obj);
                return;
            case 4:
                ((T5.l) this.function).invoke(obj);
                return;
            case 5:
                ((T5.l) this.function).invoke(obj);
                return;
            default:
                ((T5.l) this.function).invoke(obj);
                return;
        }
    }

    /**
     * Equality ignores kind and class. Any Observer that also implements U5.f_2 and has an equal
     * a() matches. LiveData compares observers with equals, so a second adapter around the same
     * function counts as the same observer.
     */
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                if ((obj instanceof Observer) && (obj instanceof U5.f_2)) {
                    return this.function.equals(((U5.f_2) obj).a());
                }
                return false;
            case 1:
                if ((obj instanceof Observer) && (obj instanceof U5.f_2)) {
                    return this.function.equals(((U5.f_2) obj).a());
                }
                return false;
            case 2:
                if ((obj instanceof Observer) && (obj instanceof U5.f_2)) {
                    return this.function.equals(((U5.f_2) obj).a());
                }
                return false;
            case 3:
                if ((obj instanceof Observer) && (obj instanceof U5.f_2)) {
                    return this.function.equals(((U5.f_2) obj).a());
                }
                return false;
            case 4:
                if ((obj instanceof Observer) && (obj instanceof U5.f_2)) {
                    return this.function.equals(((U5.f_2) obj).a());
                }
                return false;
            case 5:
                if ((obj instanceof Observer) && (obj instanceof U5.f_2)) {
                    return this.function.equals(((U5.f_2) obj).a());
                }
                return false;
            default:
                if ((obj instanceof Observer) && (obj instanceof U5.f_2)) {
                    return this.function.equals(((U5.f_2) obj).a());
                }
                return false;
        }
    }

    /**
     * The hash covers only the function, matching equals.
     */
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                return this.function.hashCode();
            case 1:
                return this.function.hashCode();
            case 2:
                return this.function.hashCode();
            case 3:
                return this.function.hashCode();
            case 4:
                return this.function.hashCode();
            case 5:
                return this.function.hashCode();
            default:
                return this.function.hashCode();
        }
    }
}
