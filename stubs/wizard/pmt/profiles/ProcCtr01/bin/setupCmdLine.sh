#!/bin/sh
# Settings of profile ProcCtr01
WAS_CELL=hostCNode03Cell
export WAS_CELL
WAS_NODE=hostCNode03
export WAS_NODE
