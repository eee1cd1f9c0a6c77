#!/bin/sh
# Settings of profile AppSrv02
WAS_CELL=hostBNode02Cell
export WAS_CELL
WAS_NODE=hostBNode02
export WAS_NODE
