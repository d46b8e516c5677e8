package com.rd.recorderbase;

public final class R {
}
