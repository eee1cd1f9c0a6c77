#!/bin/sh
# Settings of profile AppSrv01
WAS_CELL=hostANode01Cell
export WAS_CELL
WAS_NODE=hostANode01
export WAS_NODE
