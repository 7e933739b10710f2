package com.brarotra.bomb.game;

/**
 * Stages a chest goes through, from closed to ready to open to open.
 */
enum ChestState
{
    Close, // 关闭
    ReadyToOpen, // 准备开启
    Open // 开启
}
